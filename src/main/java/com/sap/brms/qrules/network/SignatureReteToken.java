package com.sap.brms.qrules.network;

class SignatureReteToken extends ReteToken {

  private static final long serialVersionUID = 887432404459828195L;

  private Rete engine = null;

  public SignatureReteToken(Rete engine) {
    super(8);
    this.engine = engine;
  }

  /**
   * The engine that created the token
   * 
   * @return the engine
   */
  @Override
  public Rete getEngine() {
    // Returns the engine given to the constructor, so it is null when null was passed.
    return this.engine;
  }

}
