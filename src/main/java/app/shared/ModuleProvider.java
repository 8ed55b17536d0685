/*
 * Supplies a FragmentFactory through getModule; implementers decide how it is made.
 */
package app.shared;

import ui.mvp.FragmentFactory;

public interface ModuleProvider {
    FragmentFactory getModule();
}
