/*
 * A response class with no properties, so it exposes no reply fields.
 */
package cn.galtator.cloudphone.service.vo

class TimingRebootCreateResponse
