/*
 * A class with no members, so an instance carries no data.
 */
package cn.galtator.cloudphone.service.vo

class GetTurnsResp
