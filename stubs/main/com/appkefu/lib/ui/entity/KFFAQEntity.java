// Stand-in for the customer-service chat SDK's KFFAQEntity (outside code no registry serves): one question and its answer.
package com.appkefu.lib.ui.entity;

public class KFFAQEntity {

    private final int id;
    private final String question;
    private final String answer;

    public KFFAQEntity(int id, String question, String answer) {
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
