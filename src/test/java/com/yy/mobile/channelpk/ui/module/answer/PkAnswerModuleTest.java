package com.yy.mobile.channelpk.ui.module.answer;

import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkAnswerModuleTest {

    @Test
    public void explore() {
        Host host = Host.open(true);
        host.send(104, "start");
        host.pushPk("funMode", "1");
        host.send(104, "view");
        host.idle(2);
        System.out.println("REPORT " + host.report());
        View root = host.parentView.findViewById(R.id.module_pk_answer_root);
        System.out.println("ANSWER " + root + " " + (root == null ? "" : Host.texts(root) + " " + root.isShown()));
        host.pushPk("funMode", "1", "type", "5", "ltime", "120");
        System.out.println("ANSWER2 " + Host.texts(root) + " " + root.isShown());
        android.view.ViewGroup list = root.findViewById(R.id.rc_pk_answer_question_list);
        System.out.println("TAP " + Host.tapText(root.findViewById(R.id.rc_pk_answer_question_list), "2"));
        host.idle(1);
        System.out.println("ANSWER3 " + Host.texts(root) + " " + root.isShown() + PkServer.get().requests);
        host.idle(10);
        System.out.println("ANSWER4 " + Host.texts(root) + " " + root.isShown());
        com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol.PKAnswerExerciseNotify n = new com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol.PKAnswerExerciseNotify();
        com.yy.mobile.yyprotocol.core.Uint32 one = new com.yy.mobile.yyprotocol.core.Uint32(1);
        n.setGameId("answer-20001"); n.setExercise(one); n.setStatus(one); n.setExerciseNO(new com.yy.mobile.yyprotocol.core.Uint32(2));
        n.setQuestionStatus(new com.yy.mobile.yyprotocol.core.Uint32(2)); n.setCanAnswer(one); n.setReviveCountdown(new com.yy.mobile.yyprotocol.core.Uint32(5));
        n.setAllScore(new com.yy.mobile.yyprotocol.core.Uint32(10)); n.setQuestionScore(one); n.setOppoAllScore(one); n.setOppoQuestionScore(one);
        PkServer.get().push(n);
        host.idle(1);
        System.out.println("RELIVE " + Host.texts(host.parentView) + " " + host.parentView.findViewById(R.id.module_pk_answer_tips).isShown());
        host.idle(20);
        System.out.println("RESULT " + Host.texts(root) + " " + root.isShown());
        host.parentView.findViewById(R.id.iv_pk_answer_close).performClick();
        System.out.println("DLG " + Host.texts(Host.shownDialog().getWindow().getDecorView()));
        Host.tapText(Host.shownDialog().getWindow().getDecorView(), "确定");
        host.idle(1);
        System.out.println("CLOSED " + host.parentView.findViewById(R.id.rl_pk_answer_main_root).isShown() + host.parentView.findViewById(R.id.iv_pk_answer_open).isShown());
        host.parentView.findViewById(R.id.iv_pk_answer_open).performClick();
        System.out.println("OPENED " + host.parentView.findViewById(R.id.rl_pk_answer_main_root).isShown() + host.parentView.findViewById(R.id.iv_pk_answer_open).isShown());
        host.pushPk("funMode", "1", "type", "6", "ltime", "30");
        host.idle(1);
        System.out.println("ANSWER5 " + Host.texts(root) + " " + root.isShown());
    }
}
