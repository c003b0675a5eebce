/*
 * Public artifact of type TYPE holding an untyped object with its path, hash and content.
 */
package com.sap.brms.qrules.io;

public class TypeArtifact extends Artifact<Object>{

  
  public TypeArtifact(Object obj ,String path,     String md5Hash, byte[] content){
	  super(ArtifactType.TYPE,obj,path,md5Hash,content);
  }
}
