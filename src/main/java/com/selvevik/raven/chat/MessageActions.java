/*
 * Declares the five message actions as empty methods, so subclasses override only those they
 * support.
 */
package com.selvevik.raven.chat;

import com.selvevik.raven.model.chat.Message;

/**
 * Base Message Actions
 */
public abstract class MessageActions {

    void resend(Message message) { }

    void showInfo(Message message) { }

    void forward(Message message) { }

    void copy(Message message) { }

    void delete(Message message) { }
}
