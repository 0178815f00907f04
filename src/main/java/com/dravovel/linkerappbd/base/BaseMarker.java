/*
 * Declares an empty package-private class with no members.
 */
package com.dravovel.linkerappbd.base;

class BaseMarker {

}
