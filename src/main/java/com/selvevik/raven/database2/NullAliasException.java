/*
 * Unchecked marker type that readContact logs, without throwing, when a contact row's alias is
 * null.
 */
package com.selvevik.raven.database2;

class NullAliasException extends NullPointerException {

}
