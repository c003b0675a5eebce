package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.rom.IROMObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides methods to create location objects based on ROM objects.
 */

public class LocationFactory {

    /**
     * Builds the Location of the given ROM object by pushing its chain of
     * parents, root first, onto a ROMLocationFinderStack.
     * @param romObject
     * @return Location
     */
    public static Location createLocation(final IROMObject romObject) {
        if (romObject == null) {
            throw new IllegalArgumentException("romObject must not be null");
        }

        // Collects the object and all its ancestors, innermost first.
        final List romList = new ArrayList();

        for (IROMObject currentROM = romObject; currentROM != null; currentROM = currentROM
                .getParent()) {
            romList.add(currentROM);
        }
        final ROMLocationFinderStack stack = new ROMLocationFinderStack();
        // Pushes in reverse, so the root goes in first and the given object last, and the stack's
        // current location is read after the last push.
        for (int i = romList.size() - 1; i >= 0; i--) {
            stack.push(romList.get(i));
        }
        return stack.getCurrentLocation();
    }
}
