/*
 * Declares an empty package-private class with no members.
 */
package peltetec.com.chatkit.myView;

class Placeholder {
}
