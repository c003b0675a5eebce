package com.sap.brms.qrules.network.event;

import java.io.Serializable;
import java.util.EventListener;

/**
 * Engine listener to be implemented
 * 
 */
public interface EngineListener extends EventListener, Serializable {

}
