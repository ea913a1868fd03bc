/*
 * Empty class with no fields or methods.
 */
package formats;

public class FormatEntry {}
