/*
 * One action to run on request, taking no arguments and returning nothing.
 */
package message;

public interface ActionCallback {
    void doAction();
}
