/*
 * Supplies the server endpoint and product id that UpdateClient posts to.
 */
package com.lanrobex.update;

import java.net.URI;
import java.util.UUID;

public interface UpdateRequest
{

	public URI getUrl();

	public UUID getProductId();

}
