/*
 * Empty class with no fields or methods.
 */
package parsing;

public class Parser {}
