/*
 * Freezes or unfreezes an app package by running pm disable-user or pm enable through a shell,
 * reads the package state from the command's output, and records the outcome in the FreezerInfo.
 * When the reported state contradicts the request, forceFrost writes the wanted state straight
 * into the packages xml, and the returned 2 flags that a reboot is needed. applyFreezeState draws
 * on the RootContext for shell access, while forceFrost uses the SDMContext to locate the xml.
 */
package app.teldazo;

import appcontrol.XmlLoader;

import app.shell4.ShellPath;

import app.core.SdkVersions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

import logging.Logger2;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import core.task.PathUtils;

import app.root.RootContext;

import app.root.RootContext.RootComponent;

import app.rx.callbacks.Shell.ShellResult;
import app.rx.callbacks.ShellSession;



import java.util.List;

public final class Teldazo {

    public static final String TAG = App.logTag("AppControl", "Worker", "Teldazo");

    public final SDMContext context;
    public final RootContext shell;

    public Teldazo(SDMContext context, RootContext shell) {
        this.context = context;
        this.shell = shell;
    }

    // Returns 1 on success, 2 if the state was forced in the xml (reboot needed), 3 otherwise
    public final int applyFreezeState(FreezerInfo freezerInfo, boolean doFreeze) {
        ShellResult result = new ShellResult();
        // On API 21 and later the command is wrapped for su through the root component, which
        // needs shell.component to be a RootComponent; earlier levels run it unwrapped.
        boolean isAtLeastApi21 = SdkVersions.isAtLeastApi21();

        String actualCommand;
        String target;

        target = freezerInfo.packageName;

        if (doFreeze) {
            if (isAtLeastApi21) {
                actualCommand = ShellPath.prefix()  + " pm disable-user " + ShellPath.quote(target);
                result.addCommands(((RootComponent) shell.component).wrapForSu(actualCommand));
                Logger2.tag(TAG).debug("Trying to freeze %s , Lollipop-Style", target);
            } else {
                actualCommand = ShellPath.prefix() + " pm disable-user " + ShellPath.quote(target);
                result.addCommands(actualCommand);
                Logger2.tag(TAG).debug("Trying to freeze %s , ICS-Style", target);
            }
        } else {
            if (isAtLeastApi21) {
                actualCommand = ShellPath.prefix() + " pm enable " + ShellPath.quote(target);
                result.addCommands(((RootComponent) shell.component).wrapForSu(actualCommand));
                Logger2.tag(TAG).debug("Trying to unfreeze %s , Lollipop-Style", target);
            } else {
                actualCommand = ShellPath.prefix()  + " pm enable " + ShellPath.quote(target);
                result.addCommands(actualCommand);
                Logger2.tag(TAG).debug("Trying to unfreeze %s", target);
            }
        }
        ShellSession.Builder sessionBuilder = new ShellSession.Builder();
        // The session itself runs as root only when the device is rooted.
        sessionBuilder.useRoot = shell.isRooted();
        ShellSession session = sessionBuilder.build();
        // Timeout in milliseconds: 30 seconds.
        result.timeout = 30000L;

        List<String> readOutput = result.execute(session).getOutput();

        // 5 = no state reported, 4 = disabled-user, 3 = disabled, 2 = enabled, 1 = default
        int status = 5;
        // Only the first line naming a state counts. disabled-user is tested before disabled
        // because the second string is part of the first: a line reading disabled-user gives 4,
        // not 3.
        for (String line : readOutput) {
            Logger2.tag(TAG).debug(line);

            if (line.contains("disabled-user")) {
                status = 4;
                break;
            } else if (line.contains("disabled")) {
                status = 3;
                break;
            } else if (line.contains("enabled")) {
                status = 2;
                break;
            } else if (line.contains("default")) {
                status = 1;
                break;
            }
        }

        // Freezing counts as done on either disabled state; a reported enabled after a freeze
        // attempt triggers the xml override and returns 2.
        if ((status == 3 || status == 4) && doFreeze) {
            freezerInfo.enabled = false;
            Logger2.tag(TAG).debug("Successfully frozen %s", target);
            return 1;
        } else if (status == 2 && doFreeze) {
            freezerInfo.enabled = true;
            Logger2.tag(TAG).warn("Could not freeze %s", target);

            forceFrost(target, true);
            Logger2.tag(TAG).debug("Tried forcing freeze, please reboot");

            return 2;
        } else if ((status == 3 || status == 4) && !doFreeze) {
            freezerInfo.enabled = false;
            Logger2.tag(TAG).warn("Could not DEfreeze %s", target);

            forceFrost(target, false);
            Logger2.tag(TAG).debug("Tried forcing DEfreeze, please reboot");

            return 2;
        } else if (status == 2 && !doFreeze) {
            freezerInfo.enabled = true;
            Logger2.tag(TAG).debug("Successfully DEfrosted %s",
                    target);
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Open the package-configuration xml,
     * load all package elements
     * change the one that holds the desired pkg-name
     * set the desired state
     * write back the xml
     *
     * Values written: 3 = disabled -> freeze, 1 = enabled -> unfreeze
     */

    public final void forceFrost(String packageName, boolean doFreeze) {
        SDMContext ac = context;
        String host = packageName;
        boolean unfrost = doFreeze;
        XmlLoader xmlIO = null;
        try {
            Logger2.tag(TAG).debug("Trying forceFrost");

            // The packages xml location comes from the app context; the loader is closed in
            // finally even when the package is missing or an exception propagates, and no
            // exception is caught here.
            PathUtils my = PathUtils.getPackagesXml(ac);

            xmlIO = new XmlLoader(ac, my);

            NodeList pkgElements = xmlIO.getDocument().getElementsByTagName(
                    "pkg");
            Element valueTowrite = null;
            // Linear scan over all pkg elements; the first one whose name attribute matches
            // exactly is edited.
            for (int i = 0; i < pkgElements.getLength(); i++) {
                Element ele = (Element) pkgElements.item(i);
                String pkg = ele.getAttribute("name");
                if (host.equals(pkg)) {
                    valueTowrite = ele;
                    break;
                }
            }

            // No match returns without saving, so the file is left unchanged.
            if (valueTowrite == null) {
                Logger2.tag(TAG).warn("Package to forceFrost not found");
                return;
            }

            String source = valueTowrite.getAttribute("enabled");
            Logger2.tag(TAG).debug("Current enabled state: %s", source);
            // unfrost holds doFreeze unchanged, so true writes 3 and false writes 1.
            valueTowrite.setAttribute("enabled", unfrost ? "3" : "1");

            String target = valueTowrite.getAttribute("enabled");
            Logger2.tag(TAG).debug("New enabled state: %s", target);

            // Nothing is written to disk until save; the read-back of the attribute above only
            // checks the in-memory element.
            xmlIO.save();
            Logger2.tag(TAG).debug("Exchange successful");
        } finally {
            if (xmlIO != null) {
                xmlIO.close();
            }
        }
    }

}
