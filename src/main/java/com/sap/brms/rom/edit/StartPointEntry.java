/*
 * Marker type that adds nothing to PointEntry beyond its own type.
 */
package com.sap.brms.rom.edit;

public interface StartPointEntry extends PointEntry
{

}
