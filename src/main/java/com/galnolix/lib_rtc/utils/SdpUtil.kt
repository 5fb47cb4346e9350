package com.galnolix.lib_rtc.utils

import java.util.Arrays
import java.util.regex.Pattern

object SdpUtil {
    private const val TAG = "TAG"

    /** Returns the index of the line starting with "m=audio|video", or -1 if no such line exists.  */
    private fun findMediaDescriptionLine(isAudio: Boolean, sdpLines: Array<String>): Int {
        val mediaDescription = if (isAudio) "m=audio " else "m=video "
        for (i in sdpLines.indices) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i
            }
        }
        return -1
    }

    /** Joins a list of strings in 'elements' into a single string separated by 'separator'. */
    private fun joinString(
        elements: Iterable<CharSequence>, separator: String, delimiter: Boolean
    ): String {
        val iter: Iterator<CharSequence> = elements.iterator()
        if (!iter.hasNext()) {
            return ""
        }
        val buffer = StringBuilder(iter.next())
        while (iter.hasNext()) {
            buffer.append(separator).append(iter.next())
        }
        if (delimiter) {
            buffer.append(separator)
        }
        return buffer.toString()
    }

    /**
     * Return a mediaDescription line with 'codec' moved to the front of the payload types list. Or null if the given
     * line has no payload types
     */
    private fun movePayloadTypesToFront(codecPayLoadTypes: MutableList<String>, mediaDescriptionLine: String): String? {
        // Splits on single spaces. The first three tokens are media, port and protocol, and the
        // rest are payload types. Three or fewer tokens means there are no payload types to
        // reorder.
        val origLineParts: MutableList<String> = Arrays.asList(*Regex(" ").split(mediaDescriptionLine, 0).dropLastWhile { it.isEmpty() }.toTypedArray())
        if (origLineParts.size <= 3) {
            ArmLogUtils.wTag(TAG, "Wrong SDP media description format: $mediaDescriptionLine")
            return null
        }
        val header: List<String> = origLineParts.subList(0, 3)
        val unpreferredPayloadTypes: MutableList<String> = ArrayList(origLineParts.subList(3, origLineParts.size))
        // Removing the codec's types here stops them being listed twice. The other types keep
        // their order, so "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with codec types [98] becomes
        // "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97".
        unpreferredPayloadTypes.removeAll(codecPayLoadTypes)
        // Reconstruct the line with `codec` moved to the front of payload types.
        val newMediaDescriptionLineParts: MutableList<String> = ArrayList()
        newMediaDescriptionLineParts.addAll(header)
        newMediaDescriptionLineParts.addAll(codecPayLoadTypes)
        newMediaDescriptionLineParts.addAll(unpreferredPayloadTypes)
        return joinString(newMediaDescriptionLineParts, " ", false)
    }

    /**
     * Returns true if any line of the given SDP starts with "m=video"
     */
    fun findVideoMediaDescriptionLine(sdp: String): Boolean {
        // Only CRLF separates lines, so with bare LF line endings a video line is found only at
        // the very start.
        val lines = Regex("\r\n")
            .split(sdp, 0)
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        lines.forEach {
            if(it.startsWith("m=video")){
                return true
            }
        }
        return false
    }

    /**
     * Returns a new SDP string with the given `codec` promoted to highest payload type in the first
     * audio or video media description line. If `codec` is not present, the SDP is not changed.
     */
    fun preferCodec(sdp: String, codec: String, isAudio: Boolean): String {
        val lines = Regex("\r\n")
            .split(sdp, 0)
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // Only the first m-line of the requested kind is changed, even if several exist.
        val mLineIndex = findMediaDescriptionLine(isAudio, lines)
        if (mLineIndex == -1) {
            ArmLogUtils.wTag(TAG, "No mediaDescription line, so can't prefer $codec")
            return sdp
        }
        // A list with all the payload types with name `codec`, stored as strings.
        val codecPayloadTypes: MutableList<String> = java.util.ArrayList()
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        val pattern = Pattern.compile("^a=rtpmap:(\\d+) $codec(/\\d+)+[\r]?$")
        for (line in lines) {
            val matcher = pattern.matcher(line)
            if (matcher.matches()) {
                codecPayloadTypes.add(matcher.group(1))
            }
        }
        if (codecPayloadTypes.isEmpty()) {
            ArmLogUtils.wTag(TAG,"No payload types with name $codec")
            return sdp
        }
        val newMLine: String? = movePayloadTypesToFront(codecPayloadTypes, lines[mLineIndex])
        newMLine ?: return sdp
        ArmLogUtils.wTag(TAG, "Change media description from: " + lines[mLineIndex] + " to " + newMLine)
        lines[mLineIndex] = newMLine
        // Trailing empty entries were dropped when splitting, so the trailing separator restores
        // exactly one final CRLF.
        return joinString(Arrays.asList(*lines), "\r\n", true)
    }

    /**
     * Replace audio codec related params
     */
    fun replace(data: String): String {
        var destData = data
        // Each replacement matches a whole line verbatim, including its CRLF. If the offer differs
        // at all, for example in port or payload order, that line is left unchanged. Together
        // these drop payloads 111, 103, 104, 9 and 102 from the audio m-line and remove their
        // attribute lines.
        destData = destData.replace("a=rtpmap:111 opus/48000/2\r\n", "")
        destData = destData.replace("m=audio 57335 UDP/TLS/RTP/SAVPF 111 103 104 9 102 0 8 106 105 13 110 112 113 126\r\n",
            "m=audio 57335 UDP/TLS/RTP/SAVPF 0 8 106 105 13 110 112 113 126\r\n"
        )
        destData = destData.replace("a=rtcp-fb:111 transport-cc\r\n", "")
        destData = destData.replace("a=fmtp:111 minptime=10;useinbandfec=1\r\n", "")
        destData = destData.replace("a=rtpmap:103 ISAC/16000\r\n", "")
        destData = destData.replace("a=rtpmap:104 ISAC/32000\r\n", "")
        destData = destData.replace("a=rtpmap:9 G722/8000\r\n", "")
        destData = destData.replace("a=rtpmap:102 ILBC/8000\r\n", "")
        return destData
    }

    /**
     * Replace related params
     */
    fun replaceSdp(data: String): String {
        var destData = data
        // Drops payload 96 and its retransmission payload 97 (fmtp apt=96) from the video m-line,
        // then removes every attribute line for them. This only applies when the lines match
        // exactly.
        destData = destData.replace("a=rtpmap:96 H265/90000\r\n", "")
        destData = destData
            .replace("m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 99 100 101 127 123 125 122 124\r\n","m=video 9 UDP/TLS/RTP/SAVPF 98 99 100 101 127 123 125 122 124\r\n")
        destData = destData.replace("a=rtpmap:97 rtx/90000\r\n", "")
        destData = destData.replace("a=fmtp:97 apt=96\r\n", "")
        destData = destData.replace("a=rtcp-fb:96 goog-remb\r\n", "")
        destData = destData.replace("a=rtcp-fb:96 transport-cc\r\n", "")
        destData = destData.replace("a=rtcp-fb:96 ccm fir\r\n", "")
        destData = destData.replace("a=rtcp-fb:96 nack\r\n", "")
        destData = destData.replace("a=rtcp-fb:96 nack pli\r\n", "")
        return destData
    }
}
