// Stand-in for Mob SecVerify: callback of SecVerify.preVerify.
package com.mob.secverify;

public abstract class PreVerifyCallback extends OperationCallback<Void> {
}
