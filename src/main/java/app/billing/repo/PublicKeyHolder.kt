/*
 * Holds one string, publicKey, built on first access to the object by appending the string
 * resource pklasegm to the fixed text in pubStr1.
 */
package app.billing.repo

import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R

object PublicKeyHolder{

    private val pubStr1 = "LiYkbCsYNC0nCgoJRg4fKEoHXzA1JSwrJDMtJmE1XSIoJyo7IAgmbSMjMCIWCDsWZjE7JD1GAxhNAF4GAxgEUhA+XDA1NhQLERo9QRcnPw0oW1gofl0CXEBHB0YeOl9cMUEQCmg0HCFOKwcQBT88GS8LPiw/Kw1BYQlEHkFbGgIRGR9aIEUTCXRRXC0KFBk6DSs3YztZOg5VHFEyeBVFWhIKVxMSNl4uVBoXXFlSHwwQKhEYWwIrHy4XJC4VBS88aD8ePwUjNV0ARQNGIx4NMFoOUlRRHi0IJg5fRw9HJxsTI0obeV1FHxUeXTw/OjMpFUUGIlBdXTYAPSsgCCUrWC9HIAQGHw5LGh0nOFwyHRFCTAY4HCIzU0EBHCUQLS5SJxU4bAE3GDIhVCUKai8CWTgdPRczEVovKjUvVmJTKQ5WHScKLxYdejELMykDAVI0HAgcRBpBPhA6GR4cVUIUXW0dMVtVGlJKDSceRxY1By8kJiM+XyIGJj48"

    /**
     * Reads Application.instance while the object initializes, so the first access must come after
     * that instance exists.
     */
    val publicKey:String = pubStr1 + Application.instance.getString(R.string.pklasegm)


}
