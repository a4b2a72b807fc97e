/*
 * Runs the anchor's answer PK (funMode 1) from its prepare state through two questions and a
 * relive offer to the result. A second test checks that closing the panel needs confirming while
 * opening it does not. answerPk sends start, pushes the mode, then sends view, so the answer
 * module mounts on a room already in answer mode. On mounting it requests the exercise and the
 * rule dialog opens. Panel strings are read in view order, and the assertions index into that
 * list.
 */
package com.yy.mobile.channelpk.ui.module.answer;

import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkAnswerModuleTest {

    /** The anchor's room with an answer PK ("funMode" 1) in its ready phase and the bar shown. */
    private static Host answerPk() {
        Host host = Host.open(true);
        host.send(104, "start");
        host.pushPk("funMode", "1");
        host.send(104, "view");
        return host;
    }

    @Test
    public void answerPkGoesFromPrepareThroughQuestionsToTheResult() {
        Host host = answerPk();
        // The answer panel lives in the host's parentView, not in the activity.
        View panel = host.parentView.findViewById(R.id.module_pk_answer_root);
        assertTrue(PkServer.get().requests.stream().anyMatch(r -> r instanceof PKAnswerProtocol.PKAnswerExerciseReq));
        assertEquals(asList("我方", "对方", "答题即将开始，答对越多得分越高"), Host.texts(panel));
        // The rule dialog's first string is its address, ending with type=answer.
        assertTrue(Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0).endsWith("rule?type=answer"));

        // The going phase shows question 1 with a 10s countdown and both scores at 0.
        host.pushPk("funMode", "1", "type", "5", "ltime", "120");
        assertEquals(asList("我方", "0", "10s", "对方", "0", "1. 1+1=?", "1", "2", "3", "4"), Host.texts(panel));

        // Tapping option "2" sends PKAnswerChooseReq, the last request, with the game id, question
        // id 1 and option 2.
        assertTrue(Host.tapText(panel.findViewById(R.id.rc_pk_answer_question_list), "2"));
        host.idle(1);
        PKAnswerProtocol.PKAnswerChooseReq choice = (PKAnswerProtocol.PKAnswerChooseReq)
                PkServer.get().requests.get(PkServer.get().requests.size() - 1);
        assertEquals(asList("answer-20001", 1, 2), asList(choice.getGameId(), choice.getQuestionId(), choice.getOption()));
        // The right answer raises our score to 10, and one mark shows on the options.
        assertEquals("10", Host.texts(panel).get(1));
        assertEquals(1, visibleMarks(panel));

        // Ten seconds later question 2 is shown at indexes 5 to 9.
        host.idle(10);
        assertEquals(asList("2. 一周有几天?", "5", "6", "7", "8"), Host.texts(panel).subList(5, 10));

        // An exercise notify for question 2 with canAnswer 1 and a 5-second revive countdown
        // brings up the relive tip.
        PKAnswerProtocol.PKAnswerExerciseNotify relive = new PKAnswerProtocol.PKAnswerExerciseNotify();
        relive.setGameId("answer-20001");
        relive.setExercise(new Uint32(1));
        relive.setStatus(new Uint32(1));
        relive.setExerciseNO(new Uint32(2));
        relive.setQuestionStatus(new Uint32(2));
        relive.setCanAnswer(new Uint32(1));
        relive.setReviveCountdown(new Uint32(5));
        relive.setAllScore(new Uint32(10));
        relive.setQuestionScore(new Uint32(0));
        relive.setOppoAllScore(new Uint32(0));
        relive.setOppoQuestionScore(new Uint32(0));
        PkServer.get().push(relive);
        host.idle(1);
        View tip = host.parentView.findViewById(R.id.tv_answer_relive_tip);
        assertTrue(tip.isShown());
        assertEquals(asList("收集1个“复活卡”礼物，就有一次重选机会哦~"), Host.texts(tip));

        // Twenty seconds later the panel shows only the win and the 10-vote bonus, and the tip is
        // gone.
        host.idle(20);
        assertEquals(asList("恭喜您答题PK成功", "获得 10 票加成"), Host.texts(panel));
        assertFalse(tip.isShown());
    }

    @Test
    public void closeCollapsesThePanelOnlyWhenConfirmedAndOpenExpandsIt() {
        Host host = answerPk();
        View main = host.parentView.findViewById(R.id.rl_pk_answer_main_root);
        View open = host.parentView.findViewById(R.id.iv_pk_answer_open);
        // Close asks first; cancelling leaves the panel shown.
        host.parentView.findViewById(R.id.iv_pk_answer_close).performClick();
        assertTrue(Host.tapText(Host.shownDialog().getWindow().getDecorView(), "取消"));
        host.idle(1);
        assertTrue(main.isShown());

        // Confirming collapses the panel and shows the open button; tapping open reverses this
        // directly, with no dialog and no idling.
        host.parentView.findViewById(R.id.iv_pk_answer_close).performClick();
        assertEquals("是否收起答题", Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0));
        assertTrue(Host.tapText(Host.shownDialog().getWindow().getDecorView(), "确定"));
        host.idle(1);
        assertFalse(main.isShown());
        assertTrue(open.isShown());

        open.performClick();
        assertTrue(main.isShown());
        assertFalse(open.isShown());
    }

    /** The right/wrong marks shown on the options. */
    private static int visibleMarks(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree counts
        // zero marks.
        if (!view.isShown()) {
            return 0;
        }
        // Each shown iv_aq_result view in the subtree counts once; one right mark on one option
        // gives 1.
        int marks = view.getId() == R.id.iv_aq_result ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                marks += visibleMarks(((ViewGroup) view).getChildAt(i));
            }
        }
        return marks;
    }
}
