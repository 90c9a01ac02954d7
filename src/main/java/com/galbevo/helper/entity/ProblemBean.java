/*
 * Wraps a list of question-and-answer entries as the single field answerList, which is stored and
 * returned by reference, so the caller and this object share one list, and an unset list reads as
 * null.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class ProblemBean {

    private List<ProblemListBean> answerList;

    public List<ProblemListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<ProblemListBean> answerList) {
        this.answerList = answerList;
    }
}
