/*
 * Request to send boarding passes by email: a list of BoardingPassReq entries and one address,
 * emailId, shared by all of them, on top of GenericRequest.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class BoardingPassMailReq extends GenericRequest {

    private List<BoardingPassReq> boardingPassInfo;
    private String emailId;

    public void setBoardingPassInfo(List<BoardingPassReq> boardingPassInfo) {
        this.boardingPassInfo = boardingPassInfo;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmailId() {
        return emailId;
    }

    public List<BoardingPassReq> getBoardingPassInfo() {
        return boardingPassInfo;
    }
}
