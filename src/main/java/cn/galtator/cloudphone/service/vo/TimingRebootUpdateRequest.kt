/*
 * A request class with no properties, so it carries no data.
 */
package cn.galtator.cloudphone.service.vo

class TimingRebootUpdateRequest
