/*
 * A request class with no properties or methods, so it carries nothing.
 */
package cn.galtator.cloudphone.service.vo

class UpdatePodPropertyReq
