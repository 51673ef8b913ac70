/*
 * Plain holder of the endpoint and product id, set once in the constructor and exposed only
 * through getters.
 */
package com.lanrobex.update;

import java.net.URI;
import java.util.UUID;

public class UpdateRequestImpl implements UpdateRequest
{
	private URI url;
	private UUID productId;

	public UpdateRequestImpl (URI url, UUID productId)
	{
		this.url = url;
		this.productId = productId;
	}

	@Override
	public URI getUrl ()
	{
		return url;
	}

	@Override
	public UUID getProductId ()
	{
		return productId;
	}
}
