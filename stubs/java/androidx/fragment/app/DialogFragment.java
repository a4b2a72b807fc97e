// Stand-in for androidx.fragment.app.DialogFragment: the androidx API over the framework's android.app.DialogFragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment shown in a dialog. The framework's DialogFragment ({@link Host}) makes, shows and
 * dismisses the dialog and forwards its callbacks here.
 */
public class DialogFragment extends Fragment {

    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;

    /** The framework dialog fragment that runs a {@link DialogFragment}. */
    public static class Host extends android.app.DialogFragment implements FragmentHost {
        private final DialogFragment owner;

        public Host(DialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public Fragment owner() {
            return owner;
        }

        /** The framework's own dialog, for {@link DialogFragment#onCreateDialog}. */
        Dialog createDefaultDialog(Bundle savedInstanceState) {
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return owner.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            owner.onDismiss(dialog);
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

    @Override
    android.app.Fragment createHost() {
        return new Host(this);
    }

    private Host dialogHost() {
        return (Host) host;
    }

    /** Makes the dialog; by default the framework's plain Dialog in the style's theme. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogHost().createDefaultDialog(savedInstanceState);
    }

    /** Called once the dialog is dismissed; the host has already removed the fragment. */
    public void onDismiss(DialogInterface dialog) {
    }

    public void setStyle(int style, int theme) {
        dialogHost().setStyle(style, theme);
    }

    public Dialog getDialog() {
        return dialogHost().getDialog();
    }

    /** Adds the fragment to the manager, which shows its dialog. */
    public void show(FragmentManager manager, String tag) {
        dialogHost().show(manager.framework, tag);
    }

    public void dismissAllowingStateLoss() {
        dialogHost().dismissAllowingStateLoss();
    }
}
