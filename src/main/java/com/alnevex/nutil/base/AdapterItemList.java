/*
 * The list behind BaseGciAdapter. Its item matching is delegated to the adapter's
 * setListItemWhere, so lookups and condition-based removal follow the adapter's rule.
 */
package com.alnevex.nutil.base;

final class AdapterItemList<T,F> extends BaseMyList<T,F> {

				final BaseGciAdapter<T,F> adapter;

				AdapterItemList(BaseGciAdapter<T,F> adapter) {
						
						this.adapter = adapter;
				}

				@Override
				protected final boolean isSuccess(T t, F condition) {
						return adapter.setListItemWhere(t, condition);
				}
				
		}
