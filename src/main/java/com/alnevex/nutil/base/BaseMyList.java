/*
 * ArrayList with condition-based lookup. Subclasses define isSuccess, and the lookup, existence,
 * removal and position methods all scan in index order and act on the first match. getSum folds
 * the items through a ListSumReturn callback.
 */
package com.alnevex.nutil.base;

import java.util.ArrayList;

public abstract class BaseMyList<T,F> extends ArrayList<T> {
	
	public T selectOrDefaut(F condition){
		T t=null;
		for(int i=0;i<this.size();i++){
			if(this.isSuccess(this.get(i),condition)){
			t=this.get(i);
			break;}
		}
		return t;
	}
	
	protected abstract boolean isSuccess(T t ,F condition);
	
	public boolean isHasOrder(F condition){
		T t=selectOrDefaut( condition);
		if(t!=null)return true;
		else return false;
	}
	

	public void removeOrder(F condition){
		T t=selectOrDefaut( condition);
		this.remove(t);
	}

	public <Y> Y  getSum(ListSumReturn<T, Y> retr){
		// The accumulator starts as null, so the callback must handle a null first argument, and
		// an empty list returns null. Example: with items 2 and 3 and a summing callback that
		// treats null as 0, the calls return 2 and then 5.
		Y y = null;
		for(int i=0;i<this.size();i++){
			y=retr.returndata(y,this.get(i));		
		}
		return y;
	}
	
	public int getPostion(F s){
		// -1 means no item matched.
		int p=-1;
		for(int i=0;i<this.size();i++){
			if(this.isSuccess(this.get(i),s)){
				p=i;
				break;
			}
		}
		return p;
	}

	public interface ListSumReturn<T,F> {
		public F returndata(F arg,T t);

	}
}
