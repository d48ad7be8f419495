/*
 * Runs one of three admin actions on a CoroutineScope and three MutableStates: removing a staff
 * member, toggling a remote lock, or refreshing the user list. The fifth captured value changes
 * type between a SupportStaffMember, a MutableState and a Context. Each constructor's parameter
 * types fix the selector, so callers never pass one.
 */
package com.dalvelio.calrolin.admin;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class AdminSupportCallLambda implements Function0<Unit> {
    public final CoroutineScope scope;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    /**
     * Its type is a SupportStaffMember for selector 0, a fourth MutableState for selector 1, and a
     * Context for selector 2.
     */
    public final Object staffOrContext;
    public final int selector;

    /**
     * Fixes selector 0. The staff member sits between the first and second states in the argument
     * list.
     */
    public AdminSupportCallLambda(CoroutineScope coroutineScope, MutableState mutableState, SupportStaffMember supportStaffMember, MutableState mutableState2, MutableState mutableState3) {
        this.selector = 0;
        this.scope = coroutineScope;
        this.stateC = mutableState;
        this.staffOrContext = supportStaffMember;
        this.stateD = mutableState2;
        this.stateE = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.selector) {
            case 0:
                DalvelioAdminPanelKt.removeStaffMember(this.scope, this.stateC, (SupportStaffMember) this.staffOrContext, this.stateD, this.stateE);
                return Unit.INSTANCE;
            case 1:
                // The lock toggle receives its fourth state last, taken from staffOrContext.
                DalvelioAdminPanelKt.toggleRemoteLock(this.scope, this.stateC, this.stateD, this.stateE, (MutableState) this.staffOrContext);
                return Unit.INSTANCE;
            default:
                // The Context is passed second, ahead of stateC, which differs from the other two
                // branches.
                Context staffOrContext = (Context) this.staffOrContext;
                MutableState mutableState = this.stateC;
                DalvelioAdminPanelKt.launchUsersRefresh(this.scope, staffOrContext, mutableState, this.stateD, this.stateE);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 1. The fourth MutableState goes into staffOrContext.
     */
    public AdminSupportCallLambda(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.selector = 1;
        this.scope = coroutineScope;
        this.stateC = mutableState;
        this.stateD = mutableState2;
        this.stateE = mutableState3;
        this.staffOrContext = mutableState4;
    }

    /**
     * Fixes selector 2. The Context comes second in the parameters but is stored in
     * staffOrContext.
     */
    public AdminSupportCallLambda(CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.selector = 2;
        this.scope = coroutineScope;
        this.staffOrContext = context;
        this.stateC = mutableState;
        this.stateD = mutableState2;
        this.stateE = mutableState3;
    }
}
