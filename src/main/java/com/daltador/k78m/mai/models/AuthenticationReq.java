/*
 * Immutable login payload; Lombok @Data generates getters and a constructor taking agentID,
 * userName and password in that order, with no setters.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public final class AuthenticationReq {

    @SerializedName("AgentID")
    private final String agentID;
    @SerializedName("UserName")
    private final String userName;
    @SerializedName("Password")
    private final String password;
}
