package app.service;

import tasks.TaskBase;

/**
 * Empty base letting service tasks share the TaskBase type.
 */
public abstract class AbstractTask extends TaskBase {
}
