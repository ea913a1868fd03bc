/*
 * Empty class with no fields or methods.
 */
package player;

public class ListenerToken {}
