// Stand-in for Mob SecVerify: receives the login token from SecVerify.verify.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;

public abstract class GetTokenCallback extends OperationCallback<VerifyResult> {
}
