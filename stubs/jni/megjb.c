/* Stand-in for the billing SDK's native library megjb (a host, not rebuilt here): empty. */
