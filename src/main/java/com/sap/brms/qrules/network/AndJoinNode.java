/*
 * Joins tokens arriving from two parent nodes of a Rete network and passes the combined tokens on
 * to its successors. Tokens sent by otherParent are kept in the right memory and tokens from any
 * other sender in the left memory. An assert is stored and then merged with each token held on the
 * opposite side. The merge is unconditional for a blank join, requires the checked kinds to hold
 * identical facts when check kinds are given, and otherwise lets the tokens decide. A retract
 * drops stored tokens that contain the retracted one, and a clear empties both memories; in each
 * case the original token is forwarded. setOtherParent must be called before tokens flow, since
 * both the routing and getPreferedCheckList depend on it.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

public class AndJoinNode extends ReteNode3 {

	/**
	 * Tokens from every sender except otherParent, kept so that later tokens from the other side
	 * can be joined against them.
	 */
	private List<ReteToken> leftMemory;

	private List<ReteToken> rightMemory;

	/**
	 * When true, every incoming token is merged with every token on the opposite side, without any
	 * check.
	 */
	private boolean doBlankJoin;

	/**
	 * The only sender whose tokens go to the right memory; it stays null until setOtherParent is
	 * called.
	 */
	private ReteNode3 otherParent;

	/**
	 * Kinds whose facts must be the very same object in both tokens before they are merged; null
	 * selects the canMerge path.
	 */
	private List<String> checkKinds;

	public AndJoinNode(List<String> checkKinds ) {
		this.leftMemory = new ArrayList<ReteToken>();
		this.rightMemory = new ArrayList<ReteToken>();
		this.doBlankJoin = false;
		this.otherParent = null;
		this.checkKinds = checkKinds;
	}

	public AndJoinNode(boolean blankJoin ) {
		this.leftMemory = new ArrayList<ReteToken>();
		this.rightMemory = new ArrayList<ReteToken>();
		this.doBlankJoin = blankJoin;
		this.otherParent = null;
		this.checkKinds = null;
	}

	public ReteNode3 getOtherParent() {
		return otherParent;
	}

	public void setOtherParent(ReteNode3 otherParent) {
		this.otherParent = otherParent;
	}

	public List<String> getCheckKinds() {
		return checkKinds;
	}

    /*
     * Tag 1 inserts a token, tag 2 removes it and tag 4 clears both memories.
     */
	@Override
	public boolean doBusiness(ReteToken reteToken) throws ReteException {
		if (reteToken.getTag() == ReteToken.ASSERT) {
			List<ReteToken> currentList = leftMemory;
			List<ReteToken> otherList = rightMemory;
			ReteNode sender = reteToken.getSender();
			// Compared by identity, so the sender must be the exact node instance that was
			// registered as otherParent.
			if (sender == otherParent) {
				currentList = rightMemory;
				otherList = leftMemory;
			}
			checkAndDoBusiness(currentList, otherList, reteToken);
		} else if (reteToken.getTag() == ReteToken.RETRACT) {
			List<ReteToken> currentList = leftMemory;
			ReteNode sender = reteToken.getSender();
			if (sender == otherParent) {
				currentList = rightMemory;
			}
			boolean wasThere = false;
			for (int i = currentList.size() - 1; i >= 0; i--) {
				ReteToken oldToken = currentList.get(i);
				// Matches by containment, so combined tokens built from the retracted token are
				// removed as well as the token itself.
				if (oldToken.contains(reteToken)) {
					wasThere = true;
					currentList.remove(oldToken);
				}
			}
			// Forwarded only when something was removed, so successors never see a retract for a
			// token this node did not hold.
			if (wasThere) {
				passToAllSuccessors(reteToken);
			}
			return wasThere;
		} else if (reteToken.getTag() == ReteToken.CLEAR) {
			leftMemory.clear();
			rightMemory.clear();
			passToAllSuccessors(reteToken);
			return true;
		}
		return false;
	}

	@Override
	public List<String> getPreferedCheckList() {
		// Built once and cached: the parent's kinds in order, followed by the other parent's kinds
		// that are not already present, e.g. [A,B] and [B,C] give [A,B,C].
		if (preferedCheckList == null) {
			preferedCheckList = new ArrayList<String>();
			List<String> parentKinds = parentNode.getPreferedCheckList();
			List<String> otherKinds = otherParent.getPreferedCheckList();
			preferedCheckList.addAll(parentKinds);
			for (int i = 0; i < otherKinds.size(); i++) {
				String otherType = otherKinds.get(i);
				if (!preferedCheckList.contains(otherType)) {
					preferedCheckList.add(otherType);
				}
			}
		}
		return preferedCheckList;
	}

	private boolean checkAndDoBusiness(List<ReteToken> currentList,
			List<ReteToken> otherList,
			ReteToken reteToken)
            throws ReteException {
		// A token that is already stored is not added twice; its merges are treated as
		// re-evaluations instead.
		boolean alreadyPresent = currentList.contains(reteToken);
		if (!alreadyPresent) {
			currentList.add(reteToken);
		}
		boolean didBusiness = false;

		if (doBlankJoin) {
			didBusiness = doBlankJoin(otherList,  reteToken, alreadyPresent);
		} else if (checkKinds != null) {
			for (int i =0 ;i < otherList.size() ; i++) {
				ReteToken oToken = otherList.get(i);
				boolean matches = true;
				for (int j = 0; j < checkKinds.size(); j++) {
					String checkKind = checkKinds.get(j);
					ReteFact tokenFact = (ReteFact) reteToken.getFact(checkKind);
					// A kind constrains the join only when both tokens carry a fact for it, e.g. a
					// token lacking kind A still joins on A.
					if (tokenFact != null) {
						ReteFact oFact = (ReteFact) oToken.getFact(checkKind);
						if (oFact != null && oFact != tokenFact) {
							matches = false;
							break;
						}
					}
				}
				if (!matches) {
					continue; // skip to the next element of otherList
				}
				ReteToken newToken = reteToken.merge(oToken);
				if (alreadyPresent) {
					passToSuccessorForRevaluation(newToken);
				} else {
					passToAllSuccessors(newToken);
				}
				didBusiness = true;
			}
			
		} else { // let the tokens decide whether they can be merged
			for (int i = 0; i < otherList.size(); i++) {
				ReteToken otherToken = otherList.get(i);
				if (otherToken.canMerge(reteToken)) {
					ReteToken newToken = otherToken.merge(reteToken);
					if (alreadyPresent) {
						passToSuccessorForRevaluation(newToken);
					} else {
						passToAllSuccessors(newToken);
					}
					didBusiness = true;
				}
			}
		}
		return didBusiness;
	}
	
	private void passToSuccessorForRevaluation(ReteToken reteToken) throws ReteException {
		// The array is built on first use and reused afterwards.
		if (succs == null) {
			succs = new ReteNode[successors.size()];
			for (int i = 0; i < successors.size(); i++) {
				succs[i] = (ReteNode) successors.get(i);
			}
		}
		for (int i = 0; i < succs.length; i++) {
			ReteNode succNode = succs[i];
			// Terminal nodes are skipped, so a re-evaluation reaches only intermediate nodes.
			if (!(succNode instanceof TerminalNode)) {
				reteToken.setSender(this);
				succNode.doBusiness(reteToken);
			}
		}
		
	}

	private boolean doBlankJoin(List<ReteToken> otherList, ReteToken reteToken, boolean alreadyPresent)
            throws ReteException {
		// Returns true whenever the opposite memory is non-empty, because every one of its tokens
		// is merged and passed on.
		if (otherList.size() == 0) {
			return false;
		}
		for (int i = 0; i < otherList.size(); i++) {
			ReteToken otherToken = otherList.get(i);
			ReteToken newToken = otherToken.merge(reteToken);
			if (alreadyPresent) {
				passToSuccessorForRevaluation(newToken);
			} else {
				passToAllSuccessors(newToken);
			}
		}
		return true;
	}

}
