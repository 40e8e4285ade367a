/*
 * Notification record stored on the device: extending SugarRecord lets Sugar ORM save it to the
 * "notification" table, and Lombok generates getters, setters and an equals that also compares the
 * inherited record state.
 */
package com.daltador.k78m.kbz.models_ffp;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@Table(name = "notification")
public class Notification extends SugarRecord{

    private String notificationId;

    private String mobileTitle;

    private String mobileMessage;

    private String mobileDescription;

    private long pushDate;

    /**
     * Lombok names the getter isRead() because the field is a boolean.
     */
    private boolean read;

    /**
     * Sugar ORM builds rows through this empty constructor.
     */
    public Notification() {}

    public Notification(String notificationId, String mobileTitle, String mobileMessage, String mobileDescription, long pushDate, boolean read) {
        this.notificationId = notificationId;
        this.mobileTitle = mobileTitle;
        this.mobileMessage = mobileMessage;
        this.mobileDescription = mobileDescription;
        this.pushDate = pushDate;
        this.read = read;
    }
}
