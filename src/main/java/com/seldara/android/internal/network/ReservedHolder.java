/*
 * Empty package-private class with no members or behaviour.
 */
package com.seldara.android.internal.network;

@SuppressWarnings("unused")
class ReservedHolder {
}
