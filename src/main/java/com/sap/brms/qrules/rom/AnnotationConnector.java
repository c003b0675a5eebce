package com.sap.brms.qrules.rom;

/**
 * <p>
 * ROM Object used to associate a {@link FlowElement} with an annotation. The connector
 * keeps the ID of the associated {@link FlowElement} and, if set, the element itself.
 * </p>
 */
public class AnnotationConnector extends AbstractROMObject
{
   /**
    * For serialization compatibility.
    */
   private static final long serialVersionUID = 1L;
   
   /**
    * The ID of this <code>AnnotationConnector</code>.
    */
   protected String id = null;
   
   /**
    * The ID of the associated <code>FlowElement</code>, or <code>null</code>.
    */
   private String flowElementID = null;
   
   /**
    * The <code>FlowElement</code> instance associated with this <code>AnnotationConnector</code>.
    */
   private FlowElement flowElement;


   /**
    * Returns the element only while it still matches the stored ID; setting a different ID drops
    * it.
    */
   public FlowElement getFlowElement()
   {
      return flowElement;
   }


   /**
    * Keeps the two fields in step: the stored ID is replaced by the element's ID, or cleared when
    * the element is null.
    */
   public void setFlowElement(FlowElement fElement)
   {
      flowElement = fElement;

      if (fElement == null)
      {
         flowElementID = null;
      }
      else
      {
         flowElementID = fElement.getId();
      }
   }


   public String getFlowElementId()
   {
      return flowElementID;
   }


   public void setFlowElementId(String value)
   {
      flowElementID = value;

      // The ID takes priority. A cached element whose ID no longer matches the new value is
      // dropped rather than kept stale.
      if (flowElement != null
          && (value == null ? flowElement.getId() != null : !value.equals(flowElement.getId())))
      {
         flowElement = null;
      }
   }
   
   public String getId()
   {
      return id;
   }
   
   public void setId(String idValue)
   {
      id = idValue;
   }

   /**
    * {@inheritDoc}
    */
   public Object clone() throws CloneNotSupportedException
   {
      AnnotationConnector connClone = (AnnotationConnector) super.clone();

      // Re-applying the stored ID keeps the element in the clone only while the element's current
      // ID still equals that stored ID.
      connClone.setFlowElementId(getFlowElementId());

      return connClone;
   }


   /**
    * {@inheritDoc}
    */
   public void doRecursive(RecursiveOperation op)
   {
      op.operateOnAnnotationConnector(this);
   }
}
