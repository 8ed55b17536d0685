/*
 * Declares a start hook and a per-item bind for AppObject models.
 */
package appcontrol.factory;

import apps.AppObject;

public interface ModuleListener {
    void start();

    void bindItem(AppObject model);
}
