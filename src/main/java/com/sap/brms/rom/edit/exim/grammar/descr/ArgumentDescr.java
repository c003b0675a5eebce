/*
 * Describes one call argument: its raw entry text, the expression descriptors parsed from it, and
 * an optional resolved type. DescriptorFactory.createArgumentDescr sets the entry and the
 * expressions, while the type is assigned separately.
 */
package com.sap.brms.rom.edit.exim.grammar.descr;

import com.sap.brms.rom.edit.exim.builder.ClassInfo;

import java.util.List;

public class ArgumentDescr {
  private List<ExpressionDescr> expressionEntries = null;
  private String entry = null;
  
  /**
   * Default Constructor
   */
  public ArgumentDescr() {
  }
  
  /**
   * @return the expressionEntries
   */
  public List<ExpressionDescr> getExpressionEntries() {
    return expressionEntries;
  }

  /**
   * @param expressionEntries the expressionEntries to set
   */
  public void setExpressions(List<ExpressionDescr> expressionEntries) {
    this.expressionEntries = expressionEntries;
  }
  
  /**
   * @return the entry
   */
  public String getEntry() {
    return entry; 
  }
  
  /**
   * @param entry the entry to set
   */
  public void setEntry(String entry) {
    this.entry = entry;
  }

  @Override
  public String toString() {
   // Prints only the expression list, so the entry text and type do not appear, and the list must
   // be set first.
   return expressionEntries.toString(); 
  }
  
  private ClassInfo typeInfo;

  public ClassInfo getTypeInfo() {
    return typeInfo;
  }

  public void setTypeInfo(ClassInfo typeInfo) {
    this.typeInfo = typeInfo;
  }
}
