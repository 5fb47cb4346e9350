// Stand-in for the vendor streaming SDK's marker of an SDK entry object.
package com.smart.sdk.base;

public interface IBaseInfo {
}
