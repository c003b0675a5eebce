/*
 * Constants holds shared string names for message elements and attributes. Because they are
 * declared in an interface, every field is implicitly public, static and final, and an
 * implementing class can use them unqualified.
 */
package com.sap.brms.io.glxrr.sync.messages;

public interface Constants
{

	/**
	 * CRLF, a carriage return followed by a line feed.
	 */
	static final String NEWLINE = "\r\n";
	static final String REQUEST_ELEM_NAME = "request";
	static final String RESPONSE_ELEM_NAME = "response";
	static final String ERROR_ELEM_NAME = "error";
	static final String ERROR_MSG_ELEM_NAME = "message";
	static final String ERROR_TYPE_ATTR_NAME = "type";
	/**
	 * Same value as DEPLOYMENT_ID_ATTR_NAME ("id"), so a reader has to tell the two apart by the
	 * element that holds them.
	 */
	static final String ERROR_MESSAGE_ID_ATTR_NAME = "id";
	static final String DC_HISTORY_ELEM_NAME = "history";
	static final String DOWNLOAD_DEPLOY_ELEM_NAME = "downloaddeployment";
	static final String DOWNLOAD_DEPLOY_ITEMS_ELEM_NAME = "downloaddeployitems";
	static final String DEPLOYMENT_INFO_ELEM_NAME = "deployinfo";
	static final String DEPLOYMENT_ITEM_INFO_ELEM_NAME = "deployiteminfo";
	static final String DEPLOYMENT_ELEM_NAME = "deployment";
	static final String DEPLOYMENT_ITEM_ELEM_NAME = "deployitem";
	static final String DEPLOYMENT_ITME_CONTENT_ELEM_NAME = "content";
	static final String DC_NAME_ATTR_NAME = "dcname";
	static final String DEPLOYMENT_ID_ATTR_NAME = "id";
	static final String DEPLOYMENT_TIME_ATTR_NAME = "time";
	static final String DEPLOYMENT_USER_ATTR_NAME = "user";
	static final String DEPLOYMENT_COMMENTS_ATTR_NAME = "comments";
	static final String DEPLOYMENT_ACTIVE_ATTR_NAME = "active";
	static final String DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME = "objectpath";
	/**
	 * Attribute name for an item's MD5 hash value.
	 */
	static final String DEPLOYMENT_ITEM_MD5HASH_ATTR_NAME = "md5hash";
	static final String DOWNLOAD_LATEST_DEPLOYMENT="downloadlatestdeployment";
	static final String RULES_ARTIFACT_ELEM_NAME="rulesartifact";

}
