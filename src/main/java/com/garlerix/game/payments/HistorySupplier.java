/*
 * Defers a ReloadHistoryKt call on the stored controller and value until invoke runs, picking the
 * call by kind and returning Unit.
 */
package com.garlerix.game.payments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HistorySupplier implements Function0 {
	public final int kind;
	public final PaymentController controller;
	public final String value;

	public HistorySupplier(PaymentController controller, String value, int kind) {
		this.kind = kind;
		this.controller = controller;
		this.value = value;
	}

	@Override
	public final Object invoke() {
		// Only kind 0 opens an order; any other value reloads history.
		switch (this.kind) {
			case 0:
				ReloadHistoryKt.openOrder(this.controller, this.value);
				break;
			default:
				ReloadHistoryKt.reloadHistoryFrom(this.controller, this.value);
		}
		return Unit.INSTANCE;
	}
}
