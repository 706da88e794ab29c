/*
 * Declares an empty package-private class with no members.
 */
package com.selvevik.raven.chat;

class ChatPlaceholder {
}
