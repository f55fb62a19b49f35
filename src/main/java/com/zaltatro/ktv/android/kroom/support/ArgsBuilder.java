package com.zaltatro.ktv.android.kroom.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ArgsBuilder{
	
	private final Bundle args;
	private Fragment fragment;
	
	public ArgsBuilder(){
		args=new Bundle();
	}
	
	public ArgsBuilder(Fragment frg){
		fragment=frg;
		args=new Bundle();
		Bundle args= fragment.getArguments();
		if(args!=null)
			this.args.putAll(args);
	}
	
	public static ArgsBuilder from(Fragment fragment){
		return new ArgsBuilder(fragment);
	}
	
	public ArgsBuilder putIntArg(String key,Integer val){
		args.putInt(key, val);
		return this;
	}
	
	public Bundle apply(){
		if(fragment!=null)
			fragment.setArguments(args);
		return args;
	}
}
