package com.talnonix.weightlosstracker.listeners;

/**
 * Notifies the receiver that the question with the given id was confirmed.
 */
public interface QuestionListener {
    void onQuestionConfirmed(int questionId);
}
