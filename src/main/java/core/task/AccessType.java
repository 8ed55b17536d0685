/*
 * Lists kinds of file access: ROOT, NORMAL, SAF or NONE.
 */
package core.task;

public enum AccessType {
    ROOT,
    NORMAL,
    SAF,
    NONE;
}
