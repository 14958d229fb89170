package com.alnevex.nutil.base;

final class AdapterItemList extends BaseMyList {

				final BaseGciAdapter communityFragmentAdapter;

				AdapterItemList(BaseGciAdapter communityFragmentAdapter) {
						
						this.communityFragmentAdapter = communityFragmentAdapter;
				}

				/**
				 * Delegates matching to the adapter's setListItemWhere, so every lookup follows
				 * the subclass's rule.
				 */
				@Override
				protected final boolean isSuccess(Object t, Object condition) {
						return communityFragmentAdapter.setListItemWhere(t, condition);
				}
				
		}
