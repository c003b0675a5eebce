/*
 * Holds drawing data for a connector: a start point, an end point and an ordered list of bend
 * points, along with the text UI data and properties that UIData supplies. doRecursive visits this
 * object first, then start, end, each bend point in list order and the text data, skipping any
 * that are null. clone copies each of these parts into the new object.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Provides UI data for connectors
 */
public class ConnectorUIData extends UIData {
  private static final long serialVersionUID = 1L;

  private StartPoint startPoint;

  public StartPoint getStartPoint() {
    return startPoint;
  }

  public void setStartPoint(StartPoint startPoint) {
    this.startPoint = startPoint;
  }

  private EndPoint endPoint;

  public EndPoint getEndPoint() {
    return endPoint;
  }

  public void setEndPoint(EndPoint endPoint) {
    this.endPoint = endPoint;
  }

  /**
   * getBendPoints returns this live list, so a caller's changes to it change this connector.
   */
  private List<BendPoint> bendpoints = new ArrayList<BendPoint>();

  public List<BendPoint> getBendPoints() {
    return bendpoints;
  }

  public void addBendPoint(BendPoint bendPoint) {
    bendpoints.add(bendPoint);
  }

  /**
   * Index runs from 0 to the current size; size appends, like addBendPoint(BendPoint).
   */
  public void addBendPoint(int index, BendPoint bendPoint) {
    bendpoints.add(index, bendPoint);
  }

  /**
   * Removes only the first element equal to the argument, and does nothing if none matches.
   */
  public void removeBendPoint(BendPoint bendPoint) {
    bendpoints.remove(bendPoint);
  }

  public void clearBendPoints() {
    bendpoints.clear();
  }

  public void doRecursive(RecursiveOperation op) {
    op.operateOnUIData(this);
    StartPoint startPoint = getStartPoint();
    if (startPoint != null) {
      startPoint.doRecursive(op);
    }
    EndPoint endPoint = getEndPoint();
    if (endPoint != null) {
      endPoint.doRecursive(op);
    }

    Iterator<BendPoint> iter = getBendPoints().iterator();
    while (iter.hasNext()) {
      BendPoint bendPoint = iter.next();
      bendPoint.doRecursive(op);
    }
    UIData textData = getTextUIData();
    if (textData != null) {
      textData.doRecursive(op);
    }

  }

  public Object clone() throws CloneNotSupportedException {
    ConnectorUIData connDataClone = (ConnectorUIData) super.clone();
    // A fresh list is set before copying; adding the copies to a list still shared with this
    // object would alter the original.
    connDataClone.bendpoints = new ArrayList<BendPoint>();
    if (this.getStartPoint() != null) {
      connDataClone.setStartPoint((StartPoint) this.getStartPoint().clone());
    }
    if (this.getEndPoint() != null) {
      connDataClone.setEndPoint((EndPoint) this.getEndPoint().clone());
    }

    Iterator<BendPoint> iter = getBendPoints().iterator();
    while (iter.hasNext()) {
      BendPoint bendPoint = iter.next();
      connDataClone.addBendPoint((BendPoint) bendPoint.clone());
    }
    if (this.getTextUIData() != null) {
      connDataClone.setTextUIData((UIData) this.getTextUIData().clone());
    }

    Properties props = getProperties();
    if (props != null) {
      connDataClone.setProperties((Properties) props.clone());
    }

    return connDataClone;
  }
}
