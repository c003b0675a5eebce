package com.sap.brms.rom.edit;

import com.sap.brms.rom.edit.constant.MessageID;

/**
 * Use to return messages to the user in scenarios where a consistency check is
 * done and a message is to be given to the user.
 * 
 */
public class Message {

	private String message;

	private MessageType messageType;

	private MessageID messageId;

	/**
	 * Null unless the varargs constructor ran.
	 */
	private String []msgParams;

	/**
	 * 
	 * @param message
	 *            the fixed message which cant be localized
	 * @param messageType
	 *            the message type like INFO/ERROR
	 */
	public Message(String message, MessageType messageType) {
		this.message = message;
		this.messageType = messageType;
		

	}

	/**
	 * Construct message of Message ID and MessageType witout providing any params
	 *
	 * @param messageId
	 * @param messageType
	 */
	public Message(MessageID messageId, MessageType messageType) {
		this.messageType = messageType;
		this.messageId = messageId;
	}

	/**
	 * 
	 * @param messageId
	 *            - the Message ID object
	 * @param messageType
	 *            - the message type
	 * @param msgParams
	 *            - The parameters in the message pattern set as array of strings.
	 */
	public Message(MessageID messageId, MessageType messageType,
			String...msgParams) {
		// A call with no parameters resolves to the two-argument constructor instead, which leaves
		// message and msgParams null. The formatted text is fixed at construction, so later
		// changes to the ID's pattern do not update it.
		this(messageId, messageType);
		this.msgParams = msgParams;
		this.message = messageId.getFormattedMessage(msgParams);
	}
	
	
	public MessageID getMessageId() {
		return this.messageId;
	}

	/**
	 * returns the parameters in the message string as Array
	 * @return the message parameters
	 */
	public String [] getMessageParams(){
		return this.msgParams;
	}

	public String getMessage() {
		return this.message;
	}

	public MessageType getType() {
		return this.messageType;
	}

	public void setMessage(String message) {

		this.message = message;

	}

	public void setType(MessageType messageType) {
		this.messageType = messageType;

	}

}
