package uicommon;

import app.ui.LabelProvider;

/**
 * An error that can tell the user what went wrong in the device's language (getLabel).
 */
public interface LocalizedError extends LabelProvider {
}
