/*
 * Package-private class with no members or behavior.
 */
package com.selvevik.raven.database2;

class EmptyDao {
}
