// Stand-in for androidx.fragment.app.Fragment: the androidx API over the framework's android.app.Fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose lifecycle is run by a framework fragment ({@link Host}) that the framework's
 * FragmentManager holds: the host forwards every callback here. Kept apart from the framework
 * class so that {@link #getActivity()} and the managers have the androidx types.
 */
public class Fragment {

    /** The framework fragment behind a stand-in fragment. */
    interface FragmentHost {
        Fragment owner();
    }

    /** The framework fragment that runs a plain {@link Fragment}. */
    public static class Host extends android.app.Fragment implements FragmentHost {
        private final Fragment owner;

        public Host(Fragment owner) {
            this.owner = owner;
        }

        @Override
        public Fragment owner() {
            return owner;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }
    }

    /** The framework fragment that the managers add, remove and run. */
    final android.app.Fragment host;

    public Fragment() {
        host = createHost();
    }

    /** Makes the framework fragment behind this one; dialog fragments make a dialog host. */
    android.app.Fragment createHost() {
        return new Host(this);
    }

    /** The stand-in fragment behind a framework fragment, or null for a plain framework one. */
    static Fragment ownerOf(android.app.Fragment fragment) {
        return fragment instanceof FragmentHost ? ((FragmentHost) fragment).owner() : null;
    }

    // Lifecycle: the host has already done the framework's part when these run.

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // State and surroundings, read from the framework fragment.

    public Bundle getArguments() {
        return host.getArguments();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    /** The activity this fragment is added to, when it is a {@link FragmentActivity}. */
    public FragmentActivity getActivity() {
        Activity activity = host.getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Context getContext() {
        return host.getContext();
    }

    public View getView() {
        return host.getView();
    }

    public View requireView() {
        View view = host.getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public Resources getResources() {
        return host.getResources();
    }

    public boolean isAdded() {
        return host.isAdded();
    }

    public boolean isDetached() {
        return host.isDetached();
    }

    /** The manager this fragment is added to, or null before it is added. */
    public FragmentManager getFragmentManager() {
        return FragmentManager.wrap(host.getFragmentManager());
    }

    /** The manager for fragments placed inside this one. */
    public FragmentManager getChildFragmentManager() {
        return FragmentManager.wrap(host.getChildFragmentManager());
    }
}
